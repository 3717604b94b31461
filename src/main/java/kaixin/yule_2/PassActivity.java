package kaixin.yule_2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers MemCard's "com.mt.WIN": hands the passed level's levelName back as levelNum.
 */
public class PassActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent();
		result.putExtra("levelNum", getIntent().getIntExtra("levelName", 1));
		setResult(RESULT_OK, result);
		finish();
	}
}
