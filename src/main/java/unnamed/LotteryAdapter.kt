package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.bumptech.glide.Glide
import com.garrilix.common.bean.LotteryData
import com.ralrolio.common_business.databinding.ItemNineLotteryGridBinding

/**
 * The nine cells of the nine-grid lottery: each prize with its picture and title, the centre one
 * (position 4) the start button; the cell that the spin is on is lit.
 */
class LotteryAdapter(private val context: Context?, private val list: List<LotteryData>) : BaseAdapter() {

    override fun getCount() = list.size

    override fun getItem(position: Int) = list[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = convertView?.let { ItemNineLotteryGridBinding.bind(it) }
            ?: ItemNineLotteryGridBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = list[position]
        val center = position == 4
        binding.centerIv.visibility = if (center) View.VISIBLE else View.GONE
        binding.commonLayout.visibility = if (center) View.GONE else View.VISIBLE
        binding.numTv.text = item.title
        if (!item.pic.isNullOrEmpty()) Glide.with(binding.topIv).load(item.pic).into(binding.topIv)
        binding.itemContentBg.setBackgroundColor(if (item.select) 0xFFFFC107.toInt() else 0xFFFFF8E1.toInt())
        return binding.root
    }
}
