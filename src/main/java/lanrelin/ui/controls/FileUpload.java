/*
 * A Control that adds nothing beyond a no-argument constructor.
 */
package lanrelin.ui.controls;

public class FileUpload extends Control {
	public FileUpload() {
	}
}
