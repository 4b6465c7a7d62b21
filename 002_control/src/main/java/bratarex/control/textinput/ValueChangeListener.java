/*
 * Callback handed a field's new integer value after it changes.
 */
package bratarex.control.textinput;

/*
 * 数值改变监听器
 */
public interface ValueChangeListener {
    void valueChanged(int value);
}
