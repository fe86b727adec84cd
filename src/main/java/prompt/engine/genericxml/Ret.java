/*
 * Holds a map of properties keyed by string together with a StringSequence of names; no behaviour
 * of its own.
 */
package prompt.engine.genericxml;

import java.util.HashMap;

import prompt.input.IGenericProperty;

import dorlelix.utils.StringSequence;

public class Ret {
    public HashMap<String, IGenericProperty> props = new HashMap<String, IGenericProperty>();;

    public StringSequence pNamesA = new StringSequence();
}
