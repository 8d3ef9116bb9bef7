/*
 * Callback interface with one int argument for view-change notifications.
 */
package adapter;

public interface OnViewChangeListener {
	void onViewChange(int view);
}
