package permission;

/**
 * Receives the outcome of a permission request: the runtime permissions and the overlay check.
 */
public interface PermissionRequester {
    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);
}
