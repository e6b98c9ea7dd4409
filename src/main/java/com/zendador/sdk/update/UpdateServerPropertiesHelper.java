/*
 * Fills a new UpdateConfig from properties by matching each field from ReflectHelper.getFields to
 * a property with the same name and converting the text to that field's type. The no-argument
 * createUpdateConfig reads "update.properties" through ServerPropertiesHelper, while getProperties
 * here loads a named file from the classpath under "/assets/".
 */
package com.zendador.sdk.update;

import com.zendador.cloud.platform.sdk.core.bridge.ServerPropertiesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;

class UpdateServerPropertiesHelper {
    static final String PROPERTIES_FILE_NAME = "update.properties";

    public static Properties getProperties(String propertiesFileName) {
        Properties properties = new Properties();
        // A missing resource leaves the properties empty, and an IO error is printed and returns
        // whatever had been loaded.
        try (InputStream in = UpdateServerPropertiesHelper.class.getResourceAsStream("/assets/" + propertiesFileName)) {
            if (in != null) properties.load(in);
        } catch (IOException e) {  e.printStackTrace();  }
        return properties;
    }

    public static UpdateConfig createUpdateConfig() {
        return createUpdateConfig( ServerPropertiesHelper.getProperties(PROPERTIES_FILE_NAME) );
    }

    public static UpdateConfig createUpdateConfig(Properties properties) {
        if(properties == null) throw new RuntimeException("mina server properties is null!");
        UpdateConfig config = new UpdateConfig();

        Field[] fields = ReflectHelper.getFields(UpdateConfig.class);
        for(Field field : fields) {
            // This makes private fields writable through reflection.
            field.setAccessible(true);
            String name = field.getName();
            String value = properties.getProperty(name, null);

            // Absent or empty properties leave the field with the value UpdateConfig's constructor
            // gave it.
            if(value == null || value.isEmpty()) continue;

            try {
                Object object = null;
                Class<?> fieldType = field.getType();
                // Types are tested in order. Fields of other types, such as short or an object,
                // leave object null and keep their default. Boolean.parseBoolean never throws and
                // gives false for anything but "true" in any case, while bad numbers such as "abc"
                // for an int are printed and only that field is skipped.
                if(CharSequence.class.isAssignableFrom(fieldType))          object = value;
                else if(boolean.class.isAssignableFrom(fieldType)
                        || Boolean.class.isAssignableFrom(fieldType))       object = Boolean.parseBoolean(value);
                else if(double.class.isAssignableFrom(fieldType)
                        || Double.class.isAssignableFrom(fieldType))        object = Double.parseDouble(value);
                else if(float.class.isAssignableFrom(fieldType)
                        || Float.class.isAssignableFrom(fieldType))         object = Float.parseFloat(value);
                else if(long.class.isAssignableFrom(fieldType)
                        || Long.class.isAssignableFrom(fieldType))          object = Long.parseLong(value);
                else if(int.class.isAssignableFrom(fieldType)
                        || Integer.class.isAssignableFrom(fieldType))       object = Integer.parseInt(value);

                if(object != null) field.set(config,object);
            } catch (Exception e) { e.printStackTrace(); }
        }

        return config;
    }

}
