/*
 * Contract for appending an object's JSON text to buffer; context carries reference marks through
 * nested calls.
 */
package com.elrerel.lib.module.xutils.jsonlib.serializer;

import com.elrerel.lib.module.xutils.jsonlib.JsonConfig;

public interface ObjectSerializer {

    public void serializer(final SerializerContext context, JsonConfig config, StringBuilder buffer, Object obj);
}
