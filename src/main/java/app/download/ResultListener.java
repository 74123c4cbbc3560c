/*
 * Receives lists of granted or denied permissions from PermissionManager. onSuccess gets null when
 * the permission was already held.
 */
package app.download;

import java.util.List;

public interface ResultListener {
    public void onSuccess(List perms);
    public void onFailure(List perms);
}
