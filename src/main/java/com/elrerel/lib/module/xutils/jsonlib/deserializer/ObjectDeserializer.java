/*
 * Contract for turning JSON into a typed value: json text is parsed only when obj is null.
 */
package com.elrerel.lib.module.xutils.jsonlib.deserializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;

public interface ObjectDeserializer {

    public <T> T deserializer(JsonConfig config, String json, Object obj) throws Throwable;

}
