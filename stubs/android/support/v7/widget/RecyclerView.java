// Stand-in for the support library's RecyclerView, which the Facebook adapter only looks up by
// name.
package android.support.v7.widget;

/**
 * Empty here, unlike the support library class, which is a full view.
 */
public class RecyclerView {
}
