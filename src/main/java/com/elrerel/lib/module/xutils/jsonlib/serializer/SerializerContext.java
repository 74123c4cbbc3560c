/*
 * Maps each field key to the object currently writing it, so FieldSerializer can skip repeats.
 */
package com.elrerel.lib.module.xutils.jsonlib.serializer;

import java.util.HashMap;
import java.util.Map;

public class SerializerContext {

    public Map<String, Object> reference = new HashMap<String, Object>();

}
