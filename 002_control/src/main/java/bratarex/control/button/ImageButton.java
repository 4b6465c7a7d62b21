/*
 * An image-based clickable label that swaps among four icons as the mouse enters, presses,
 * releases and leaves, and passes single clicks to registered ActionListeners. The constructor
 * fills in any missing image, so every later icon swap has a non-null icon to show. A private
 * flag, set by setEnabled and returned by isEnabled, gates both the icon swaps and the listener
 * calls.
 */
package bratarex.control.button;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Button dùng ảnh, gồm 4 tham số: background, hoverView, downView,
 * disableView. Tham số nào null thì dùng ảnh background thay thế.
 */

public class ImageButton extends JLabel {

	private static final long serialVersionUID = 1L;
	private boolean isEnable = true;

	private ImageIcon background;
	private ImageIcon hoverView;
	private ImageIcon downView;
	private ImageIcon disableView;

	private ArrayList<ActionListener> actionListeners = new ArrayList<>();

	// Xem javdoc của ActionEvent để hiểu s(hint: name)
	private ActionEvent actionEvent = null;
	/**
	 * Default background colour of a new JPanel, used to paint the generated disabled image; field
	 * initialisers run before the constructor body, so it is ready there.
	 */
	private Color backColor = new JPanel().getBackground();

	public ImageButton(ImageIcon background, ImageIcon hoverView, ImageIcon downView, ImageIcon disableView) {
		this.background = background;
		// With no background, a fully transparent ARGB image is made, sized from the first
		// non-null of hover, down and disable in that order, or 1x1 if all are null, so the width
		// and height reads below always have an image.
		if (this.background == null) {
			if (hoverView != null)
				this.background = new ImageIcon(new BufferedImage(hoverView.getIconWidth(), hoverView.getIconHeight(),
						BufferedImage.TYPE_INT_ARGB));
			else if (downView != null)
				this.background = new ImageIcon(new BufferedImage(downView.getIconWidth(), downView.getIconHeight(),
						BufferedImage.TYPE_INT_ARGB));
			else if (disableView != null)
				this.background = new ImageIcon(new BufferedImage(disableView.getIconWidth(), disableView.getIconHeight(),
						BufferedImage.TYPE_INT_ARGB));
			else
				this.background = new ImageIcon(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
		}

		this.hoverView = hoverView != null ? hoverView : this.background;
		this.downView = downView != null ? downView : this.background;
		// Unlike hover and down, a missing disabled image does not fall back to the background; it
		// is generated next.
		this.disableView = disableView;

		if (this.disableView == null) {
			// For a 40x20 background this gives a 40x20 rectangle filled with the panel colour, so
			// a disabled button shows as a plain patch.
			BufferedImage tmpBack = new BufferedImage(this.background.getIconWidth(), this.background.getIconHeight(),
					BufferedImage.TYPE_INT_ARGB);
			Graphics g = tmpBack.getGraphics();
			g.setColor(backColor);
			g.fillRect(0, 0, tmpBack.getWidth(), tmpBack.getHeight());

			this.disableView = new ImageIcon(tmpBack);
		}

		this.setIcon(this.background);
		this.setHorizontalTextPosition(SwingConstants.CENTER);
		this.setVerticalTextPosition(SwingConstants.CENTER);
		this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		// One event is built here and reused for every click; its command is the label text at
		// this moment, and its id is a random value from 0 to 9999.
		this.actionEvent = new ActionEvent(this, (int) (Math.random() * 10000), this.getText());

		this.addMouseListener(new MouseListener() {

			@Override
			public void mouseReleased(MouseEvent e) {
				// Every swap checks the flag, so the disabled icon set by setEnabled stays while
				// the button is disabled.
				if (ImageButton.this.isEnable) {
					ImageButton.this.setIcon(ImageButton.this.hoverView);
				}
			}

			@Override
			public void mousePressed(MouseEvent e) {
				if (ImageButton.this.isEnable) {
					ImageButton.this.setIcon(ImageButton.this.downView);
				}
			}

			@Override
			public void mouseExited(MouseEvent e) {
				if (ImageButton.this.isEnable) {
					ImageButton.this.setIcon(ImageButton.this.background);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				if (ImageButton.this.isEnable) {
					ImageButton.this.setIcon(ImageButton.this.hoverView);
				}
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				// Only the first click of a sequence fires; a double click's second event has a
				// count of 2 and is ignored.
				if (e.getClickCount() == 1)
					onClick(e);
			}
		});
	}

	public ImageButton(ImageIcon background) {
		this(background, null, null, null);
	}

	private void onClick(MouseEvent e) {
		if (this.isEnable == false)
			return;

		for (ActionListener actionListener : actionListeners) {
			// addActionListener accepts null, so null entries are skipped here.
			if (actionListener != null)
				actionListener.actionPerformed(actionEvent);
		}
	}

	public void addActionListener(ActionListener actionListener) {
		actionListeners.add(actionListener);
	}

	public ActionListener[] getActionListeners() {
		// Returns a new array, so callers may add or remove listeners while iterating it.
		return actionListeners.toArray(new ActionListener[] {});
	}

	public void removeActionListener(ActionListener actionListener) {
		actionListeners.remove(actionListener);
	}

	/*
	 * Override lại class JLabel, mặc định sẽ không có sự kiện gì cả khi thay đổi
	 * tình trạng button
	 */
	@Override
	public void setEnabled(boolean b) {
		// JLabel's own enabled property is not changed here; only this flag and the icon are.
		this.isEnable = b;
		this.setIcon(this.isEnable ? this.background : this.disableView);
		this.validate();
		this.repaint();
	}

	/*
	 * Override lại class JLabel, mặc định sẽ không có sự kiện gì cả khi thay đổi
	 * tình trạng button
	 */
	@Override
	public boolean isEnabled() {
		return this.isEnable;
	}

	public ImageIcon getBackgroundImage() {
		return background;
	}

	public void setBackgroundImage(ImageIcon background) {
		// Only the field changes; the shown icon updates at the next mouse event or setEnabled
		// call.
		this.background = background;
	}

	public ImageIcon getHoverView() {
		return hoverView;
	}

	public void setHoverView(ImageIcon hoverView) {
		this.hoverView = hoverView;
	}

	public ImageIcon getDownView() {
		return downView;
	}

	public void setDownView(ImageIcon downView) {
		this.downView = downView;
	}

	public ImageIcon getDisableView() {
		return disableView;
	}

	public void setDisableView(ImageIcon disableView) {
		// Passing null here leaves no disabled image for the next setEnabled(false).
		this.disableView = disableView;
	}

}
