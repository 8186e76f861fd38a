/*
 * Builds theme pages on demand: each page inflates theme_item, shows the image at its position and
 * is added to the pager's container, then removed when the pager drops it.
 */
package boost.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.digiwoods.voicesup.R;

/**
 * One theme image per page; the page index is the saved "theme".
 */
public class ThemePagerAdapter extends PagerAdapter {
	/**
	 * Array order fixes the saved index: position 0 is theme_01, and getCount follows the length.
	 */
	public int[] themes = {R.mipmap.theme_01, R.mipmap.theme_02, R.mipmap.theme_03, R.mipmap.theme_04, R.mipmap.theme_05};
	private final LayoutInflater inflater;

	public ThemePagerAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return themes.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the inflated view itself as the page key, so identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// attachToRoot is false so addView below is the only attach and item is the page rather
		// than the container.
		View item = inflater.inflate(R.layout.theme_item, container, false);
		ImageView image = item.findViewById(R.id.image_item);
		image.setImageResource(themes[position]);
		container.addView(item);
		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
