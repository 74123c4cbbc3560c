// Stand-in for the task wall's key holder (outside code, not served): it hands out the game API
// key and the CA certificate that the host app was given. Here they come from the settings
// elrerel.ck.api_key and elrerel.ck.ca_certificate (a PEM file path), "" when unset.
package com.rebate.libs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class CKHelper {

    public String getApiKey() {
        return System.getProperty("elrerel.ck.api_key", "");
    }

    public String getCACertificate() {
        String path = System.getProperty("elrerel.ck.ca_certificate");
        if (path == null) {
            return "";
        }
        try {
            return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
