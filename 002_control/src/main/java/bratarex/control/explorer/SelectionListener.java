package bratarex.control.explorer;

/*
 * 图标选择监听器，没有选中的图标时 icon 为 null
 */
public interface SelectionListener {
    /**
     * Called on every press, even when the selection is unchanged.
     */
    void onSelected(Icon icon);
}
