package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NumberList {
  private final List<Number> values = new ArrayList<>();

  /**
   * Add a value
   *
   * @param l The value.
   * @return NumberList.
   */
  public synchronized NumberList add(final Number l) {
    values.add(l);
    return this;
  }

  public String describe() {
    return "printList(" + size() + "): " + values;
  }

  /**
   * Aggregate an average.
   *
   * @return The average as a float, or 0 when the list is empty.
   */
  public Number average() {
    float out = 0;
    if (values.size() == 0) return 0;
    for (int i = 0, size = values.size(); i < size; i++) {
      out += values.get(i).floatValue();
    }
    out /= values.size();
    return out;
  }

  /**
   * Clear the list.
   *
   * @return The list.
   */
  public NumberList clear() {
    values.clear();
    return this;
  }

  /**
   * Gets size.
   *
   * @return The size.
   */
  public Number size() {
    return values.size();
  }
}
