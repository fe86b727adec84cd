package prompt.vis.genericxml;

/**
 * 
 * same as FeatFrqInteractive, but in 3D
 */
public class FeatFrqInteractive3D extends FeatFrqInteractive {
	// run() builds the chart, so the flag is set before it.
	{
		use3D = true;
	}


	@Override
	public void showGraphic() {

		// Sets the flag, then shows the frame as the base class does.
		use3D = true;
		super.showGraphic();

	}
}
