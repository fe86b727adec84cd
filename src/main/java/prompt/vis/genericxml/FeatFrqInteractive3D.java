package prompt.vis.genericxml;

/**
 * 
 * same as FeatFrqInteractive, but in 3D
 */
public class FeatFrqInteractive3D extends FeatFrqInteractive {

	@Override
	public void showGraphic() {

		// Sets the flag, then shows the frame as the base class does.
		use3D = true;
		super.showGraphic();

	}
}
