/*
 * Asks SIMAP for the stored hits of one protein MD5 and turns each returned tab-delimited line
 * into a FastResult. The filters go into a GetHitsByMD5Type request, which is sent over the SOAP
 * 1.2 port of a locator made once per client.
 */
package de.norvatro.mips.FastSimapService;

import de.norvatro.mips.xml.schemas.simapRequest.v2.GetHitsByMD5Type;

import java.util.ArrayList;

/*
 * Client for querying SIMAP via webservices (axis). 
 */

public class FastSimapClient{

	
	FastSimapServiceLocator simap;
	
	public FastSimapClient (){
		simap=new FastSimapServiceLocator ();
	} 
	
	public ArrayList<FastResult> getHits(String md5,double maxEval,int min_swscore,int max_number_hits,
			int[] taxon_include,int[] taxon_exclude,int[] dbs)throws Exception{				
		// Delegates with an empty source type list.
		return getHits(md5,maxEval,min_swscore,max_number_hits,taxon_include,taxon_exclude,dbs,new int[0]);

	}

	public ArrayList<FastResult> getHits(String md5,double maxEval,int min_swscore,int max_number_hits,
			int[] taxon_include,int[] taxon_exclude,int[] dbs,int[] sourcetypes)throws Exception{
		ArrayList<FastResult> results=new ArrayList<FastResult>();
		GetHitsByMD5Type request=new GetHitsByMD5Type();
		request.setMaxEvalue(maxEval);
		request.setMd5(md5);
		request.setDatabaseList(dbs);
		request.setMinSWScore(min_swscore);
		request.setSourceList(sourcetypes);
		request.setTaxonsInclude(taxon_include);
		request.setTaxonsExclude(taxon_exclude);
		request.setMaxNumberHits(max_number_hits);
		request.setMaxEvalue(maxEval);
		
		// A new port stub is built on every call from the locator's current SOAP 1.2 address.
		String[] hits=this.simap.getFastSimapServiceSOAP12port_http().getHitsByMD5TabDelimited(request);
		// Lines with other than 21 columns become unset results rather than errors, but one
		// malformed value aborts the whole call.
		for(String str:hits) results.add(new FastResult(str));
		return results;
	}
	
	public static void main (String[] args){
		try{	
		String md5="6d89bbc9dee667c4a38395473947a465" ;

		int[] taxons_exclude=new int[0];
		int[] taxons_include=new int[]{2};
		FastSimapClient simap=new FastSimapClient ();

		// Sample query: E-value at most 1e-49, SW score at least 200, up to 600 hits, taxon 2
		// included, and no exclusions or databases.
		System.out.println(simap.getHits(md5, 1e-49,200,600,taxons_include, taxons_exclude,new int[0]));
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

}
