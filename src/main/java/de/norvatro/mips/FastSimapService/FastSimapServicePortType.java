/*
 * Remote operations of the SIMAP web service: hits for an MD5 filtered by a request, the MD5 of a
 * sequence, protein records by MD5, and the available databases.
 */
package de.norvatro.mips.FastSimapService;

import de.norvatro.mips.xml.schemas.simapRequest.v2.GetHitsByMD5Type;
import de.norvatro.mips.xml.schemas.simapResponse.v2.DbType;
import de.norvatro.mips.xml.schemas.simapResponse.v2.ProteinType;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface FastSimapServicePortType extends Remote {
    /**
     * FastSimapClient parses each element as one hit line in FastResult's 21-column format.
     */
    public String[] getHitsByMD5TabDelimited(GetHitsByMD5Type arg1) throws RemoteException;
    public String getMd5BySequence(String arg1) throws RemoteException;
    public ProteinType[] getProteinByMD5(String arg1) throws RemoteException;
    public DbType[] getAvailableDatabases(String arg1) throws RemoteException;
}
