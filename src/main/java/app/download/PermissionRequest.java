/*
 * Plain holder for a request code and three display strings, all starting as 0 or "".
 */
package app.download;

public class PermissionRequest {
    public int requestCode = 0;
    public String rationale = "";
    public String message = "";
    public String title = "";
}
