package prompt.vis.genericxml;

public class  CompareNumericInteractive3D extends CompareNumericInteractive{

	
	 
	 // createChart, called by run(), reads the flag to choose the 3D bar chart.
	 {
		 use3D = true;
	 }

	 public void showGraphic() {
		 super.use3D = true;
		 super.showGraphic();
	 }
	 
	
	 
}
