// Stand-in for the outside JSON-binding library: parse and write JSON by handing the work to Gson,
// with the keys named by @JSONField.
package com.alibaba.fastjson;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;

/**
 * Binding rules:
 * <ul>
 * <li>A field's JSON key is the name in its own @JSONField; else the name in the @JSONField of its
 * getter or setter (getX, isX or setX for field x); else the field's name.</li>
 * <li>Static and transient fields are skipped; null values are not written.</li>
 * <li>Reading is lenient about scalar forms: numbers may come as strings ("12"), an empty string
 * leaves a number unset, strings may come as numbers or booleans, and a boolean may come as
 * true/false, "true"/"false" or a number (non-zero is true).</li>
 * <li>Text that is not JSON, or that does not fit the class, throws a RuntimeException
 * (a {@link JsonParseException}).</li>
 * </ul>
 */
public final class JSON {

    private static final Gson GSON = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    return jsonNameOf(field);
                }
            })
            .disableHtmlEscaping()
            .registerTypeAdapter(boolean.class, new BooleanAdapter())
            .registerTypeAdapter(Boolean.class, new BooleanAdapter())
            .registerTypeAdapter(int.class, new NumberAdapter(NumberAdapter.INT))
            .registerTypeAdapter(Integer.class, new NumberAdapter(NumberAdapter.INT))
            .registerTypeAdapter(long.class, new NumberAdapter(NumberAdapter.LONG))
            .registerTypeAdapter(Long.class, new NumberAdapter(NumberAdapter.LONG))
            .registerTypeAdapter(double.class, new NumberAdapter(NumberAdapter.DOUBLE))
            .registerTypeAdapter(Double.class, new NumberAdapter(NumberAdapter.DOUBLE))
            .create();

    private JSON() {
    }

    /**
     * Reads the text into a new instance of the class. Returns null for null, empty or blank text.
     */
    public static <T> T parseObject(String text, Class<T> clazz) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        return GSON.fromJson(text, clazz);
    }

    /** Writes the object as JSON text; null gives "null". */
    public static String toJSONString(Object object) {
        if (object instanceof JSONObject) {
            return ((JSONObject) object).toJSONString();
        }
        return GSON.toJson(object);
    }

    static String jsonNameOf(Field field) {
        JSONField own = field.getAnnotation(JSONField.class);
        if (own != null && !own.name().isEmpty()) {
            return own.name();
        }
        String name = field.getName();
        String suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : field.getDeclaringClass().getDeclaredMethods()) {
            String methodName = method.getName();
            int params = method.getParameterTypes().length;
            boolean accessor = (params == 0 && (methodName.equals("get" + suffix) || methodName.equals("is" + suffix)))
                    || (params == 1 && methodName.equals("set" + suffix));
            if (!accessor) {
                continue;
            }
            JSONField onMethod = method.getAnnotation(JSONField.class);
            if (onMethod != null && !onMethod.name().isEmpty()) {
                return onMethod.name();
            }
        }
        return name;
    }

    /** Reads a scalar token as trimmed text: null for JSON null or blank text. */
    private static String readScalar(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        if (token == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(in.nextBoolean());
        }
        if (token == JsonToken.NUMBER || token == JsonToken.STRING) {
            String text = in.nextString().trim();
            return text.isEmpty() ? null : text;
        }
        throw new JsonSyntaxException("Expected a scalar but was " + token + " at " + in.getPath());
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {
        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            out.value(value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            String text = readScalar(in);
            if (text == null) {
                return null;
            }
            if (text.equalsIgnoreCase("true")) {
                return Boolean.TRUE;
            }
            if (text.equalsIgnoreCase("false")) {
                return Boolean.FALSE;
            }
            try {
                return new BigDecimal(text).signum() != 0;
            } catch (NumberFormatException e) {
                return Boolean.FALSE;
            }
        }
    }

    private static final class NumberAdapter extends TypeAdapter<Number> {
        static final int INT = 0;
        static final int LONG = 1;
        static final int DOUBLE = 2;

        private final int kind;

        NumberAdapter(int kind) {
            this.kind = kind;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            String text = readScalar(in);
            if (text == null) {
                return null;
            }
            if (text.equals("true") || text.equals("false")) {
                text = text.equals("true") ? "1" : "0";
            }
            try {
                switch (kind) {
                    case INT:
                        return new BigDecimal(text).intValue();
                    case LONG:
                        return new BigDecimal(text).longValue();
                    default:
                        return Double.valueOf(text);
                }
            } catch (NumberFormatException e) {
                throw new JsonSyntaxException("Not a number: \"" + text + "\" at " + in.getPath(), e);
            }
        }
    }
}
