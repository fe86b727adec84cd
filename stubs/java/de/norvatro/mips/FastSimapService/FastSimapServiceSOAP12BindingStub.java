/*
 * Answers FastSimapService calls from a SIMAP client built with a null argument; the endpoint is
 * only stored. Hit queries set the MD5, hit limit, databases and sources on the client and parse
 * its XML hits. The query id comes from the hit whose MD5 matches the request. Hits over the
 * E-value limit, under the Smith-Waterman score, outside a non-empty taxon include list or in the
 * exclude list are dropped, and each kept hit becomes one tab-separated line.
 */
package de.norvatro.mips.FastSimapService;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.apache.axis.AxisFault;

import de.norvatro.mips.xml.schemas.simapRequest.v2.GetHitsByMD5Type;
import de.norvatro.mips.xml.schemas.simapResponse.v2.DbType;
import de.norvatro.mips.xml.schemas.simapResponse.v2.ProteinType;
import mips.gsf.de.simapclient.datatypes.Alignment;
import mips.gsf.de.simapclient.datatypes.HitProtein;
import mips.gsf.de.simapclient.datatypes.HitSet;
import prompt.engine.seqproperties.mapper.fm.ResultParser;
import simapclient.SimapAccessWebserviceImplAxis121;

/**
 * STAND-IN for the generated SOAP 1.2 client of the FastSimapService of another institute (its
 * wire format is not known): it answers in-process from the local SIMAP databases of the setting
 * simap.local, through the SIMAP client stand-in. The address is not used.
 */
public class FastSimapServiceSOAP12BindingStub extends org.apache.axis.client.Stub implements FastSimapServicePortType {

	public FastSimapServiceSOAP12BindingStub(URL endpoint, javax.xml.rpc.Service service) throws AxisFault {
		super.service = service;
		super.cachedEndpoint = endpoint;
	}

	private static SimapAccessWebserviceImplAxis121 simap() throws RemoteException {
		try {
			return new SimapAccessWebserviceImplAxis121(null);
		} catch (Exception e) {
			throw new RemoteException("no local SIMAP databases", e);
		}
	}

	/**
	 * One line per hit: query id, hit id, name, database id, taxon, Smith-Waterman score, bits,
	 * E-value, identity, gapped identity, positives, the two score ratios, the two coverages, the
	 * coverage ratio, overlap, query start and stop, match start and stop.
	 */
	public String[] getHitsByMD5TabDelimited(GetHitsByMD5Type request) throws RemoteException {
		try {
			SimapAccessWebserviceImplAxis121 simap = simap();
			simap.setMd5(request.getMd5());
			simap.setMax_number_hits(request.getMaxNumberHits());
			for (int db : request.getDatabaseList())
				simap.addDatabase(db);
			for (int source : request.getSourceList())
				simap.addSource(source);
			List<String> lines = new ArrayList<String>();
			ArrayList<HitSet> hits = ResultParser.parseResult(simap.getHitsXML());
			int query = 0;
			for (int i = 0; hits != null && i < hits.size(); i++)
				if (request.getMd5().equals(hits.get(i).getHitData().getMd5()))
					query = hits.get(i).getHitData().getSequence_id();
			for (int i = 0; hits != null && i < hits.size(); i++) {
				Alignment a = hits.get(i).getHitAlignment();
				HitProtein p = hits.get(i).getHitData().getProteins().get(0);
				List<Integer> include = new ArrayList<Integer>(), exclude = new ArrayList<Integer>();
				for (int t : request.getTaxonsInclude())
					include.add(t);
				for (int t : request.getTaxonsExclude())
					exclude.add(t);
				if (a.getEvalue() > request.getMaxEvalue() || a.getScore() < request.getMinSWScore()
						|| (!include.isEmpty() && !include.contains(p.getTax_node())) || exclude.contains(p.getTax_node()))
					continue;
				lines.add(String.join("\t", Arrays.asList(String.valueOf(query), String.valueOf(p.getSequence_id()), p.getTitle(),
						String.valueOf(p.getDatabase_id()), String.valueOf(p.getTax_node()), String.valueOf(a.getScore()),
						String.valueOf(a.getBits()), String.valueOf(a.getEvalue()), String.valueOf(a.getIdentity()),
						String.valueOf(a.getGappedIdentity()), String.valueOf(a.getPositives()), String.valueOf(a.getQuery_ScoreRatio()),
						String.valueOf(a.getHit_ScoreRatio()), String.valueOf(a.getQuery_coverage()), String.valueOf(a.getHit_coverage()),
						String.valueOf(a.getCoverageRatio()), String.valueOf(a.getOverlap()), String.valueOf(a.getQuery_start()),
						String.valueOf(a.getQuery_stop()), String.valueOf(a.getHit_start()), String.valueOf(a.getHit_stop()))));
			}
			return lines.toArray(new String[lines.size()]);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("SIMAP query failed", e);
		}
	}

	public String getMd5BySequence(String sequence) throws RemoteException {
		try {
			return simap().computeMD5(sequence);
		} catch (Exception e) {
			throw new RemoteException("no MD5", e);
		}
	}

	public ProteinType[] getProteinByMD5(String md5) throws RemoteException {
		return new ProteinType[0];
	}

	public DbType[] getAvailableDatabases(String filter) throws RemoteException {
		try {
			List<DbType> dbs = new ArrayList<DbType>();
			for (Object o : simap().getAllDatabases()) {
				DbType db = new DbType();
				db.setId(Integer.parseInt((String) ((Hashtable) o).get("id")));
				db.setName((String) ((Hashtable) o).get("name"));
				dbs.add(db);
			}
			return dbs.toArray(new DbType[dbs.size()]);
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("no databases", e);
		}
	}
}
