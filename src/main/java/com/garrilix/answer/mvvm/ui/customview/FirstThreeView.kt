/*
 * A ConstraintLayout that builds its children in code: a round avatar, a rank image pinned to the
 * top edge, and a name and pass line stacked under the avatar, all centred horizontally. The
 * constructor reads the XML attributes into fields and only then calls initViews, because
 * initViews builds each child from those fields. Each setter stores the new value and pushes it
 * into the matching child.
 */
package com.garrilix.answer.mvvm.ui.customview

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.CornerFamily
import com.google.android.material.shape.ShapeAppearanceModel
import com.garrilix.answer.R

import unnamed.dp
import unnamed.ResourceUtil

class FirstThreeView : ConstraintLayout {
    private var headImgView: ShapeableImageView? = null
    private var rankNameView: TextView? = null
    private var passNumView: TextView? = null
    /**
     * These defaults are replaced in the constructor by the XML values, which are null when the
     * attribute is absent.
     */
    private var name: String? = "名字"
    private var passNum: String? = "第几关"
    private var headImgUrl: String? = ""
    @Dimension
    private var imageSize = 44f
    private var rankImg: Drawable? = ResourceUtil.getDrawable(context, R.mipmap.setup_close)
    private var strokeColor: ColorStateList? = null
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.FirstThreeView)
        name = typedArray.getString(R.styleable.FirstThreeView_name)
        passNum = typedArray.getString(R.styleable.FirstThreeView_passNum)
        headImgUrl = typedArray.getString(R.styleable.FirstThreeView_headImg)
        strokeColor = typedArray.getColorStateList(R.styleable.FirstThreeView_strokeColor)
        rankImg = typedArray.getDrawable(R.styleable.FirstThreeView_rankImg)
        imageSize = typedArray.getDimension(R.styleable.FirstThreeView_size, 44f)
        // The TypedArray must be recycled only after every attribute has been read.
        typedArray.recycle()
        initViews()
    }

    private fun initViews() {
        // 创建 ShapeableImageView
        headImgView = ShapeableImageView(context).apply {
            id = R.id.iv_head_img
            strokeColor = this@FirstThreeView.strokeColor
            setPadding(1.dp, 1.dp, 1.dp, 1.dp)
            strokeWidth = 2.dp.toFloat()

            // A corner radius of half the side makes the square a circle, for example a 44 px
            // image with a 22 px radius.
            shapeAppearanceModel = ShapeAppearanceModel.builder()
                .setAllCorners(CornerFamily.ROUNDED, imageSize / 2)
                .build()
        }

        // 设置 ShapeableImageView 的布局参数
        val layoutParams =
            LayoutParams(imageSize.toInt(), imageSize.toInt()).apply {
                // The left and right parent constraints centre the avatar. The 15 dp top margin
                // moves it below the rank image, which sits at the top edge.
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
                topMargin = 15.dp
            }
        addView(headImgView, layoutParams)

        Glide.with(context)
            .load(headImgUrl)
            .into(headImgView!!)

        // The rank image has no id and is added after the avatar, so it draws above the avatar
        // where the two overlap.
        val iv = ImageView(context)
        iv.setImageDrawable(rankImg)
        val layoutParams1 =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToTop = LayoutParams.PARENT_ID
            }
        addView(iv, layoutParams1)

        rankNameView = TextView(context).apply {
            maxWidth = 90.dp
            id = R.id.tv_rank_name
            text = name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.getColor(R.color.color_BEA87A))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
        // 设置 RankNameTextView 的布局参数
        val layoutParams2 =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                // This constraint resolves through the id given to the avatar when it was created.
                // Without that id, the name would not stack under the avatar.
                topToBottom = R.id.iv_head_img
                topMargin = 9.dp
            }
        addView(rankNameView, layoutParams2)

        // The pass line gets no id, because no other view is constrained to it.
        passNumView = TextView(context).apply {
            maxWidth = 80.dp
            text = passNum
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            setTextColor(context.getColor(R.color.color_896433))
            isSingleLine = true
            ellipsize = TextUtils.TruncateAt.END
        }
        // 设置 PassNumTextView 的布局参数
        val layoutParams3 =
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                leftToLeft = LayoutParams.PARENT_ID
                rightToRight = LayoutParams.PARENT_ID
                topToBottom = R.id.tv_rank_name
                topMargin = 3.dp
            }
        addView(passNumView, layoutParams3)
    }

    fun setHeadImg(url: String) {
        headImgUrl = url
        // The constructor always runs initViews, so headImgView is already assigned when this is
        // called.
        Glide.with(context).load(headImgUrl).into(headImgView!!)
    }

    fun setName(name: String) {
        this.name = name
        rankNameView?.text = name
    }

    fun setPass(pass: String) {
        passNum = pass
        // The pass text is parsed as HTML, so markup in it styles the line, while setName shows
        // its text as plain text.
        passNumView?.text = Html.fromHtml(passNum)
    }
}
