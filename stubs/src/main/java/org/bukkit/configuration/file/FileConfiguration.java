// Stand-in for the Bukkit server API: a YAML file read and written by dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    private final File file;
    private Map<String, Object> root;

    public FileConfiguration(File file) throws IOException {
        this.file = file;
        if (file.exists()) {
            try (Reader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                root = new Yaml().load(in);
            }
        }
        if (root == null) {
            root = new LinkedHashMap<>();
        }
    }

    public Object get(String path, Object def) {
        Object value = root;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) {
                return def;
            }
            value = ((Map<?, ?>) value).get(key);
        }
        return value == null ? def : value;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] keys = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < keys.length - 1; i++) {
            section = (Map<String, Object>) section.computeIfAbsent(keys[i], k -> new LinkedHashMap<>());
        }
        // A null value is stored as a null entry in this stub, unlike Bukkit, whose set removes
        // the key.
        section.put(keys[keys.length - 1], value);
    }

    public void save() throws IOException {
        file.getParentFile().mkdirs();
        try (Writer out = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new Yaml().dump(root, out);
        }
    }
}
