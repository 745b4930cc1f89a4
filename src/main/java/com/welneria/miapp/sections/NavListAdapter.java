/*
 * Feeds an expandable navigation list from a list of NavItem groups, where each group's
 * getNavItems array supplies its children. Groups whose type is "heading" use a separate layout
 * and uppercase text, and the rest use the item layout. A group that has children gets an expand
 * or collapse icon on its right that follows its state. Group and child IDs come from each item's
 * flat position, and every child is selectable.
 */
package com.welneria.miapp.sections;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.models.NavItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class NavListAdapter extends BaseExpandableListAdapter {

    /**
     * These are the only two values getGroupType returns, and getGroupTypeCount must keep
     * returning that count, here two.
     */
    private final static int HEADER_GROUP_TYPE = 0;
    private final static int ITEM_GROUP_TYPE = 1;

    /**
     * The constructor always replaces this with the caller's list, and the adapter reads that list
     * directly rather than a copy.
     */
    private List<NavItem> navItems = new ArrayList<>();
    private LayoutInflater inflater;


    public NavListAdapter(List<NavItem> navItems) {
        this.navItems = navItems;
        // The inflater comes from the application context rather than from an activity.
        inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return navItems.get(groupPosition).getNavItems()[childPosition];
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Uses the child's flat position as its ID; since hasStableIds returns false, the list
        // does not rely on these staying fixed across data changes.
        return navItems.get(groupPosition).getNavItems()[childPosition].getFlatPosition();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        NavItem navItem = (NavItem) getChild(groupPosition, childPosition);
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the root layout
            // parameters from the row XML.
            convertView = inflater.inflate(R.layout.adapter_nav_item_child, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.nav_item_child);
        textView.setText(navItem.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        return navItems.get(groupPosition).getNavItems().length;
    }

    @Override
    public Object getGroup(int groupPosition) {

        return navItems.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return navItems.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return navItems.get(groupPosition).getFlatPosition();
    }

    @Override
    public int getGroupType(int groupPosition) {
        // Calling equals on the "heading" literal lets a null type fall through to ITEM_GROUP_TYPE
        // instead of throwing.
        return ("heading".equals(navItems.get(groupPosition).getType())) ? HEADER_GROUP_TYPE : ITEM_GROUP_TYPE;
    }

    @Override
    public int getGroupTypeCount() {
        return 2;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        NavItem navItem = (NavItem) getGroup(groupPosition);

        View groupView;
        String groupText = navItem.getName();
        // Heading groups get their own layout and show the name uppercased in the default locale,
        // so "News" becomes "NEWS".
        if (getGroupType(groupPosition) == HEADER_GROUP_TYPE) {
            groupView = inflater.inflate(R.layout.adapter_nav_item_group_heading, null);
            groupText = groupText.toUpperCase(Locale.getDefault());
        } else {
            groupView = inflater.inflate(R.layout.adapter_nav_item_group, null);
        }

        TextView textView = (TextView) groupView.findViewById(R.id.nav_item_group);
        textView.setText(groupText);

        // Groups with no children get no icon, and a group with children shows collapse while
        // expanded and expand while collapsed.
        if (getChildrenCount(groupPosition) > 0) {
            if (isExpanded) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_collapse, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_action_expand, 0);
            }
        }

        return groupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }
}
