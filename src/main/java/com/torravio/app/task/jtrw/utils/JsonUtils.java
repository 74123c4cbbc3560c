/*
 * Converts between JSON text, maps and plain objects using org.json and reflection, with no state
 * kept between calls. getMap turns JSON into a map, and mapToBean fills a new instance from a map
 * through its public setters. objToJson goes the other way: it reads an object's instance fields,
 * keeps values of the types isJavaLang accepts, and turns other values into nested maps through
 * the recursive objToMap.
 */
package com.torravio.app.task.jtrw.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	    /**
	     * 类型的赋值
	     */
		private static  Object convertValType(Object val,Class type){
			Object retVal=null;
			if(Long.class.getName().equals(type.getName())
					|| long.class.getName().equals(type.getName())){
				retVal=Long.parseLong(val.toString());
			}else if(Integer.class.getName().equals(type.getName())
					|| int.class.getName().equals(type.getName())){
				retVal=Integer.parseInt(val.toString());
			}else if(Float.class.getName().equals(type.getName())
					|| float.class.getName().equals(type.getName())){
				retVal=Float.parseFloat(val.toString());
			}else if(Double.class.getName().equals(type.getName())
					||double.class.getName().equals(type.getName())){
				retVal=Double.parseDouble(val.toString());
			}else{
				retVal=val;
			}
			return retVal;
		}
	 /**
	     * 类中获取属性对象
	     */
		private static Field getClassField(Class cls,String fieldName){
			if(Object.class.getName().equals(cls.getName())){
				return null;
			}
			Field[] declaredFields = cls.getDeclaredFields();
			for (Field field : declaredFields) {
				if (field.getName().equals(fieldName)) {
					return field;
				}
			}
			Class superClass=cls.getSuperclass();
			if(superClass!=null){//简单的递归一下
				return getClassField(superClass, fieldName);
			}
			return null;
		}

	/**
	 * Only top-level keys are copied, so nested objects and arrays stay as org.json values; text
	 * that can't be parsed gives null.
	 */
	public static Map<String,Object>  getMap(String jsonStr){
		Map<String,Object>  valueMap=null;
		long start=System.currentTimeMillis();
		try {
			JSONObject json= new JSONObject(jsonStr);
			Iterator<String> keyIter= json.keys();
			String key;
			Object value;
			valueMap = new HashMap<>();
			while (keyIter.hasNext()) {
				key = keyIter.next();
				value = json.get(key);
				valueMap.put(key, value);
			}
			start=System.currentTimeMillis();
		} catch (JSONException e) {
			e.printStackTrace();
			start=System.currentTimeMillis();
			return null;
		}
		return valueMap;
	}
	/**
	 * Class names must match exactly, so Short, Character or an enum counts as non-basic.
	 */
	public static boolean isJavaLang(String ob) {
		switch (ob) {
			case "java.lang.Integer":
			case "java.lang.Boolean":
			case "java.lang.Float":
			case "java.lang.Long":
			case "java.lang.Double":
			case "java.lang.String":
				return true;
			default:
				return false;
		}
	}
	/**
	 * map 转实体对象
	 */
	public static<T>  T mapToBean(Map<String,Object> map, Class clazz) throws IllegalAccessException, InstantiationException {
		// Needs an accessible no-argument constructor; a null or empty map yields the bare
		// instance.
		Object obj = clazz.newInstance();
		if(map==null || map.isEmpty() || map.size()<=0){
			return (T)obj;
		}
		Object value=null;
		Object[] parValue={};
		Field field;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			String key=entry.getKey();
			value=entry.getValue();
			// Key "userName" maps to setUserName, whose parameter type comes from the field of the
			// same name; keys with no such field anywhere in the hierarchy are skipped.
			String methodName="set"+key.substring(0,1).toUpperCase()+key.substring(1);
			field=getClassField(clazz, key);
			if(field==null){
				continue;
			}
			try {
				parValue=new Object[]{
						convertValType(value, field.getType())
				};
				// getMethod finds only a public setter taking exactly the field's type; a missing
				// setter, a failed conversion or a setter that throws lands in the catch and
				// leaves that key unset.
				Method method = clazz.getMethod(methodName, new Class[]{field.getType()});
				method.invoke(obj, parValue);
			} catch (Exception e) {
				continue;
			}
		}
		return (T)obj;
	}


	public static String objToJson( Object ob ){
		 if (ob == null){
			 return "{}";
		 }
		Map<String, Object> v = new HashMap<String, Object>();

        Field[] fields = null;
		try {

			// Only the runtime class's own declared fields are read, not inherited ones;
			// setAccessible lets private ones be read.
			fields = Class.forName (ob.getClass ().getName ()).getDeclaredFields ();
			for (Field field : fields) {
				field.setAccessible(true);
			}
			for (Field field : fields) {

				if (!Modifier.isStatic(field.getModifiers())) {

					String fieldName = field.toString();
					// Field.toString ends with the qualified field name, e.g. "private
					// java.lang.String a.b.User.name", so the text after the last dot is "name".
					fieldName = fieldName.substring (fieldName.lastIndexOf (".")+1);

					Object fieldValue = field.get (ob);
					if (fieldValue != null) {
						String className = fieldValue.getClass ().getName ();
						// Null values are left out; a value whose class isJavaLang rejects, enums
						// included, becomes a nested map from objToMap.
						v.put (fieldName, isJavaLang(className)?field.get (ob):objToMap (className,fieldValue));
						System.out.println(field.toString()+"---"+fieldName+" ->>\t"+field.get(ob)+"--"+field.get(ob).getClass().getName());

					}
				}

			}
		} catch (ClassNotFoundException | IllegalAccessException e) {
			e.printStackTrace();
		}


		return new JSONObject(v).toString();
	}

		public static Map   objToMap( String s,Object ob ){
			Map<String, Object> v = new HashMap<String, Object>();
			try {
				Class<?> cls = Class.forName(s);
				// Static fields are read here too, unlike in objToJson.
				Field[] fs = cls.getDeclaredFields();
				for (Field field : fs) {
					field.setAccessible(true);
				}

				System.out.println("-----------------"+s+"-----------------");
				for (Field field : fs) {

					String fieldName = field.toString();
					fieldName = fieldName.substring (fieldName.lastIndexOf (".")+1);

					Object fieldValue = field.get (ob);
					if (fieldValue != null) {
						String className = fieldValue.getClass ().getName ();
						// Enums are stored as they are, while other non-basic values recurse into
						// another map; null values are left out.
						if (!isJavaLang(className) && !(fieldValue instanceof Enum)){
							v.put (fieldName, objToMap (className,fieldValue));
						}else{

							v.put (fieldName, field.get (ob));
						}
						System.out.println(field.toString()+"---"+fieldName+" ->>\t"+field.get(ob)+"--"+field.get(ob).getClass().getName());
					}

				}
			} catch ( ClassNotFoundException e) {
				e.printStackTrace();
			} catch ( IllegalAccessException e) {
				e.printStackTrace();
			}

			return v;
		}
}
