package dorlelix.utils;

/***
*** Demonstriert die Benutzung der Klasse Binning
 */
public class BinningTest {
    public static void main(String[] arguments)  {
	// instantiate the binning and initialise it with 10 bins from 3 to 4
	Binning myBinning=new Binning();
	
	// Ten bins of width 0.1 from 3 to 4; the last bin is closed, so 4 itself is counted.
	myBinning.initNumberOfBins(10, 3, 4);
	
	System.out.println(myBinning);
	System.out.println(myBinning.toLabelString());

	// The copy holds Bin2 bins with the same boundaries and flags.
	Binning2 myBinning2=new Binning2(myBinning);
	System.out.println(myBinning2);
	System.out.println(myBinning2.toLabelString());
    }
}
