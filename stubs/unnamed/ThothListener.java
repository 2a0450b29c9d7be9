/*
 * Stand-in for the listener of the renderer ThothView, which is not served here. The editor
 * implements none of its methods, so it has none.
 */
package unnamed;

public interface ThothListener {
}
