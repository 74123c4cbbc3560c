/*
 * Returns null for every input; in JavabeanDeserializer a null result makes the field receive raw
 * JSON text.
 */
package com.elrerel.lib.module.xutils.jsonlib.deserializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;

public class MapDeserializer implements ObjectDeserializer {
    @Override
    public <T> T deserializer(JsonConfig config, String json, Object obj) throws Throwable {
        return null;
    }
}
