package prompt.input;

import prompt.input.filter.IFilterIdAble;

/**
 * A PEDANT genome database restricted by an id filter.
 */
public interface IPedantWithFilter extends IPedant, IFilterIdAble {
}
