package prompt.vis;

/**
 * Marks a visualisation that needs R: its menu entry is disabled when R is missing.
 */
public interface IVisualisationR extends IVisualisation {
}
