package com.alsavo.commons.config;

import com.alsavo.commons.v2.config.DDComponentConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The app's settings, shipped as dd_config.properties beside this class.
 */
public final class DDConfig {
    /**
     * The component that holds a product's detail; null when the settings name none.
     */
    public static DDComponentConfig getDetailContainerComponentConfig() {
        Properties properties = new Properties();
        try (InputStream in = DDConfig.class.getResourceAsStream("dd_config.properties")) {
            if (in == null) {
                return null;
            }
            properties.load(in);
        } catch (IOException e) {
            return null;
        }
        String id = properties.getProperty("detail_container.id");
        if (id == null) {
            return null;
        }
        DDComponentConfig config = new DDComponentConfig();
        config.id = id;
        return config;
    }
}
