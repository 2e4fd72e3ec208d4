/*
 * Static helpers that forward sample data, from a byte array or from a data reader, to a
 * TrackOutput, always passing 0 as the final sample-data-part argument.
 */
package com.google.android.exoplayer2.extractor;

import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

import java.io.IOException;

public final class Hgeb_2 {
  public static void DiSsy(TrackOutput output, ParsableByteArray data, int length) {
    output.sampleData(data, length, 0);
  }

  public static int wABi(
      TrackOutput output, DataReader input, int length, boolean allowEndOfInput)
      throws IOException {
    return output.sampleData(input, length, allowEndOfInput, 0);
  }
}
