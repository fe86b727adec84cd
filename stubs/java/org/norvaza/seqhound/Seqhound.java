package org.norvaza.seqhound;

/**
 * STAND-IN for the client of the SeqHound sequence service (Blueprint): GenBankRemote creates a
 * client and asks it nothing, so it has no members.
 */
public interface Seqhound {
}
