package prompt.ui;

/**
 * An entry of a check box list: its text and whether it is ticked.
 */
public class Data {

	private String name;
	private boolean selected = false;

	public Data(String name) {
		this.name = name;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public String toString() {
		return name;
	}
}
