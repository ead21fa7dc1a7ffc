/*
 * Draws random indices in proportion to given weights using the alias method. The constructor
 * turns the weights into two tables of equal length, and sample() then needs one uniform index and
 * one uniform double per draw. The tables are filled once and never changed, so every draw reads
 * the same state. The weights are compared against 1/n, so they are expected to sum to 1.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Random;

public final class AliasSampler {
  private final Random random;
  private final int[] aliasTable;
  private final double[] probabilityTable;

  public AliasSampler(final List<Double> weight) {
    this(weight, new Random());
  }

  /**
   * Picks column i uniformly, keeps i with probability probabilityTable[i], and otherwise returns
   * the index paired with i.
   */
  public int sample() {
    int i = random.nextInt(probabilityTable.length);
    if (random.nextDouble() < probabilityTable[i]) {
      return i;
    } else {
      return aliasTable[i];
    }
  }

  /**
   * The small entry fills its column, and the large one gives up the rest. For example, with [0.5,
   * 0.25, 0.25] and mean 1/3, popping 2 and 0 sets probabilityTable[2]=0.75 and alias 0, and
   * leaves 0 with about 0.417, so 0 stays large.
   */
  public AliasSampler(final List<Double> probabilities, final Random random) {
    if (probabilities == null || random == null) {
      throw new NullPointerException();
    }
    if (probabilities.size() == 0) {
      throw new IllegalArgumentException("Probability vector must be nonempty.");
    }
    this.probabilityTable = new double[probabilities.size()];
    this.aliasTable = new int[probabilities.size()];
    this.random = random;
    double mean = 1.0 / probabilities.size();

    List<Double> ap = new ArrayList<Double>(probabilities);
    Deque<Integer> small = new ArrayDeque<Integer>();
    Deque<Integer> large = new ArrayDeque<Integer>();
    for (int i = 0; i < ap.size(); i++) {
      if (ap.get(i) >= mean) large.add(i);
      else small.add(i);
    }
    while (!small.isEmpty() && !large.isEmpty()) {
      int sm = small.removeLast();
      int lg = large.removeLast();
      probabilityTable[sm] = ap.get(sm) * ap.size();
      aliasTable[sm] = lg;
      ap.set(lg, ap.get(lg) + ap.get(sm) - mean);
      if (ap.get(lg) >= 1.0 / ap.size()) large.add(lg);
      else small.add(lg);
    }
    while (!small.isEmpty()) probabilityTable[small.removeLast()] = 1.0;
    while (!large.isEmpty()) probabilityTable[large.removeLast()] = 1.0;
  }
}
