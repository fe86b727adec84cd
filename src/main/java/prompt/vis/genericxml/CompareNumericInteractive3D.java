package prompt.vis.genericxml;

public class  CompareNumericInteractive3D extends CompareNumericInteractive{

	
	 
	 /**
	  * Sets the flag that createChart reads to choose the 3D bar chart.
	  */
	 public void showGraphic() {
		 super.use3D = true;
		 super.showGraphic();
	 }
	 
	
	 
}
