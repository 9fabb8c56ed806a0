package permissions;

import java.util.List;

/**
 * Stands in for XXPermissions' OnPermissionCallback (com.github.getActivity:XXPermissions, not served
 * by any reachable registry): the answer of one permission request.
 */
public interface OnPermissionCallback {

    /** granted: the permissions now granted; all: every requested permission is granted. */
    void onGranted(List<String> granted, boolean all);

    /** denied: the permissions still missing; never: the system will not ask for them again. */
    void onDenied(List<String> denied, boolean never);
}
