/*
 * Feeds an ExpandableListView from a flat list of HomeMenuItem, with each item as one group row.
 * Items with isNested set become expandable headers built from the list_group layout, showing an
 * expand arrow, and their children are their urlData entries. All other items have no children and
 * show the title and icon of their first urlData entry in the list_item layout. Group and child
 * rows both look up their icon as a drawable resource by name when bound, and hide the icon and
 * its separator when no resource matches. Positions serve as ids, and ids are declared unstable.
 */
package com.velvotia.serveturelibrary.provider.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.provider.model.HomeMenuItem

/**
 * menuList is read directly on every call, so adding, removing or reordering entries only shows
 * after the list view is told to refresh.
 */
class HomeMenuAdapter(private val menuList: List<HomeMenuItem>) : BaseExpandableListAdapter() {

    override fun getGroup(listPosition: Int): Any = menuList[listPosition]

    override fun getGroupCount(): Int = menuList.size

    /**
     * Group ids are just positions, which fits because hasStableIds returns false.
     */
    override fun getGroupId(listPosition: Int): Long = listPosition.toLong()

    /**
     * Inflates a new row on each call. Nested items get list_group with an arrow, and other items
     * get list_item showing their first link. Both use the home_menu_item_drawable background.
     */
    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        val listMenuItem = getGroup(listPosition) as HomeMenuItem
        val layoutInflater = parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView: View
        if (listMenuItem.isNested) {
            itemView = layoutInflater.inflate(R.layout.list_group, parent, false)
            val relativeLayout = itemView.findViewById<RelativeLayout>(R.id.background)
            relativeLayout.setBackgroundResource(R.drawable.home_menu_item_drawable)

            // The icon string is turned into a drawable name and then looked up in this package's
            // drawable resources; for example, "home-icon.png" becomes "home_icon".
            if (listMenuItem.icon.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.menuIcon_group).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.separator_group).visibility = View.VISIBLE
                try {
                    // Hides the icon if loading it fails
                    val iconName = listMenuItem.icon.replace("-", "_").replace(".png", "")
                    val identifier = parent.context.resources.getIdentifier(iconName, "drawable", parent.context.packageName)
                    // getIdentifier returns 0 when no drawable has that name. check turns that
                    // into an IllegalStateException, so the catch below hides the icon and
                    // separator instead of setting resource 0.
                    check(identifier != 0) { "No drawable named $iconName" }
                    itemView.findViewById<ImageView>(R.id.menuIcon_group).setImageResource(identifier)
                    // The tint replaces the drawable's own colors with home_item_icon.
                    itemView.findViewById<ImageView>(R.id.menuIcon_group).setColorFilter(ContextCompat.getColor(parent.context, R.color.home_item_icon))
                    itemView.findViewById<LinearLayout>(R.id.separator_group).setBackgroundColor(ContextCompat.getColor(parent.context, R.color.home_item_vertical_line))
                } catch (e: Exception) {
                    itemView.findViewById<ImageView>(R.id.menuIcon_group).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.separator_group).visibility = View.GONE
                }
            } else {
                itemView.findViewById<ImageView>(R.id.menuIcon_group).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.separator_group).visibility = View.GONE
            }
        } else {
            itemView = layoutInflater.inflate(R.layout.list_item, parent, false)
            val relativeLayout = itemView.findViewById<LinearLayout>(R.id.background)
            relativeLayout.setBackgroundResource(R.drawable.home_menu_item_drawable)
        }

        // A second isNested test fills in the title and icons on the view chosen above. The view
        // ids used in each branch must match the layout inflated for that same branch.
        if (listMenuItem.isNested) {
            val listTitle = itemView.findViewById<TextView>(R.id.listTitle)
            listTitle.setTypeface(null, Typeface.BOLD)
            listTitle.text = listMenuItem.title
            listTitle.setTextColor(ContextCompat.getColor(parent.context, R.color.home_item_text))

            // The arrow follows the expanded state passed in by the list view: up when open,
            // expand when closed.
            if (isExpanded) {
                itemView.findViewById<ImageView>(R.id.listIcon).setImageResource(R.drawable.ic_arrow_up)
            }
            else {
                itemView.findViewById<ImageView>(R.id.listIcon).setImageResource(R.drawable.ic_expand)
            }
            //tint the list icon
            itemView.findViewById<ImageView>(R.id.listIcon).setColorFilter(ContextCompat.getColor(parent.context, R.color.home_item_icon))
        }
        else {
            val listTitle = itemView.findViewById<TextView>(R.id.expandedListItem)
            listTitle.setTypeface(null, Typeface.BOLD)
            // Non-nested items must hold at least one urlData entry, because first() throws
            // NoSuchElementException on an empty list. Only the title and icon of that first entry
            // are shown.
            listTitle.text = listMenuItem.urlData.first().title
            listTitle.setTextColor(ContextCompat.getColor(parent.context, R.color.home_item_text))

            if (listMenuItem.urlData.first().icon.isNotEmpty()) {
                itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.VISIBLE
                try {
                    // Hides the icon if loading it fails
                    val iconName = listMenuItem.urlData.first().icon.replace("-", "_").replace(".png", "")
                    val identifier = parent.context.resources.getIdentifier(iconName, "drawable", parent.context.packageName)
                    check(identifier != 0) { "No drawable named $iconName" }
                    itemView.findViewById<ImageView>(R.id.menuIcon).setImageResource(identifier)
                    itemView.findViewById<ImageView>(R.id.menuIcon).setColorFilter(ContextCompat.getColor(parent.context, R.color.home_item_icon))
                    itemView.findViewById<LinearLayout>(R.id.separator).setBackgroundColor(ContextCompat.getColor(parent.context, R.color.home_item_vertical_line))
                } catch (e: Exception) {
                    itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.GONE
                }
            } else {
                itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.GONE
            }
        }
        return itemView
    }

    /**
     * Children are the group's urlData entries by index. The list view asks only for indices below
     * getChildrenCount.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): Any {
        val group = getGroup(listPosition) as HomeMenuItem
        val urlData = group.urlData
        return urlData[expandedListPosition]
    }

    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long = expandedListPosition.toLong()

    override fun getChildView(
        listPosition: Int,
        expandedListPosition: Int,
        isLastChild: Boolean,
        convertView: View?,
        parent: ViewGroup
    ): View {
        // Child rows reuse convertView when the list view supplies one, and inflate list_item only
        // when it does not.
        var itemView = convertView
        val child = getChild(
            listPosition,
            expandedListPosition
        ) as HomeMenuItem.UrlData

        if (itemView == null) {
            val layoutInflater =
                parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            itemView = layoutInflater.inflate(R.layout.list_item, parent, false)
        }

        val relativeLayout = itemView.findViewById<LinearLayout>(R.id.background)
        // Children use a flat nested-background color instead of the group drawable, and their own
        // text, icon and separator colors below.
        relativeLayout.setBackgroundColor(ContextCompat.getColor(parent.context, R.color.home_nested_item_background))

        val expandedListTextView = itemView.findViewById<TextView>(R.id.expandedListItem)
        expandedListTextView.setTypeface(null, Typeface.BOLD)
        expandedListTextView.text = child.title
        expandedListTextView.setTextColor(ContextCompat.getColor(parent.context, R.color.home_nested_item_text))

        // Both branches set visibility explicitly because a reused view may still carry the state
        // of the child it showed before.
        if (child.icon.isNotEmpty()) {
            itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.VISIBLE
            itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.VISIBLE
            try {
                // Hides the icon if loading it fails
                val iconName = child.icon.replace("-", "_").replace(".png", "")
                val identifier = parent.context.resources.getIdentifier(iconName, "drawable", parent.context.packageName)
                check(identifier != 0) { "No drawable named $iconName" }
                itemView.findViewById<ImageView>(R.id.menuIcon).setImageResource(identifier)
                itemView.findViewById<ImageView>(R.id.menuIcon).setColorFilter(ContextCompat.getColor(parent.context, R.color.home_nested_item_icon))
                itemView.findViewById<LinearLayout>(R.id.separator).setBackgroundColor(ContextCompat.getColor(parent.context, R.color.home_nested_item_vertical_line))
            } catch (e: Exception) {
                itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.GONE
            }
        } else {
            itemView.findViewById<ImageView>(R.id.menuIcon).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.separator).visibility = View.GONE
        }

        return itemView
    }

    /**
     * Non-nested items report no children, so they cannot expand even if their urlData holds
     * several entries.
     */
    override fun getChildrenCount(listPosition: Int): Int =
        if (!menuList[listPosition].isNested) 0 else menuList[listPosition].urlData.size

    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    /**
     * Changes margins only on views whose layoutParams support them; for any other view the call
     * does nothing.
     */
    private fun setMargins(view: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (view.layoutParams is ViewGroup.MarginLayoutParams) {
            val p = view.layoutParams as ViewGroup.MarginLayoutParams
            p.setMargins(left, top, right, bottom)
            view.requestLayout()
        }
    }

}
