/*
 * Text output whose CueGroup callback hands the cues to DownloadHelper.wABi and whose list
 * callback delegates, with this instance, to fex_2.wABi.
 */
package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.text.fex_2;

import java.util.List;

public final class Hgeb_2 implements TextOutput {

  @Override
  public final void onCues(CueGroup cueGroup) {
    DownloadHelper.wABi(cueGroup);
  }

  @Override
  public void onCues(List cues) {
    fex_2.wABi(this, cues);
  }
}
