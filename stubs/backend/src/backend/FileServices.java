/*
 * Part of the backend stand-in: uploaded files, kept in memory and served back at their URL.
 */
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FileServices {

    static final String IMAGES = "/api/file/Image/images/";

    static void register(Backend b) {
        Map<String, byte[]> files = new ConcurrentHashMap<>();
        b.service("App.File.Upload", r -> {
            if (r.uploads.isEmpty()) throw new Backend.Refused(1, "请选择文件");
            List<Map<String, String>> info = new ArrayList<>();
            for (Request.Upload upload : r.uploads) {
                String name = System.nanoTime() + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
                String path = IMAGES + name;
                files.put(path, upload.bytes);
                b.path(path, get -> files.get(get.path));
                Map<String, String> one = new LinkedHashMap<>();
                one.put("url", "images/" + name);
                one.put("url_all", b.origin() + path);
                info.add(one);
            }
            return info;
        });
    }
}
