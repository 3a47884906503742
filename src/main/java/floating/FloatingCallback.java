package floating;

/**
 * The owner of a TouchController's floating views: the service that keeps them on screen.
 */
public interface FloatingCallback {
}
