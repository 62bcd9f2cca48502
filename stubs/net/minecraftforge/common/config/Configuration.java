// Stand-in for the game's API (Minecraft 1.7.10 with Forge), which cannot be had here: only what the mod calls.
// It keeps the settings as "category.key=value" lines in the file.
package net.minecraftforge.common.config;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class Configuration {

    private final File file;
    private final Properties stored = new Properties();
    private final Map<String, Property> properties = new LinkedHashMap<>();

    public Configuration(File file) {
        this.file = file;
    }

    public void load() {
        if (file.exists()) {
            try (Reader reader = new FileReader(file)) {
                stored.load(reader);
            } catch (IOException ex) {
                throw new RuntimeException(ex);
            }
        }
    }

    /** The stored setting, or one holding the default. */
    public Property get(String category, String key, String defaultValue, String comment) {
        return properties.computeIfAbsent(category + "." + key,
                name -> new Property(stored.getProperty(name, defaultValue)));
    }

    public Property get(String category, String key, boolean defaultValue, String comment) {
        return get(category, key, String.valueOf(defaultValue), comment);
    }

    public void save() {
        for (Map.Entry<String, Property> entry : properties.entrySet()) {
            stored.setProperty(entry.getKey(), entry.getValue().getString());
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (Writer writer = new FileWriter(file)) {
            stored.store(writer, null);
        } catch (IOException ex) {
            throw new RuntimeException(ex);
        }
    }
}
