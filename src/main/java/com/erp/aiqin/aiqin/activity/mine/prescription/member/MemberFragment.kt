/*
 * Runs the member screen's top area and switches a child container between the member list and the
 * group view. Two radio buttons drive onCheckedChanged, which unchecks the other button and calls
 * showFragment. The search and analysis links open other activities. showFragment records the
 * visible child in mCurrentFragment so that the next switch can hide it.
 */
package com.erp.aiqin.aiqin.activity.mine.prescription.member

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView

import com.velvevo.pub.VelveVoFragment
import com.velvevo.pub.util.jumpNewPage
import com.erp.aiqin.aiqin.R
import com.erp.aiqin.aiqin.activity.mine.prescription.member.analysis.CharacteristicsAnalysisActivity
import com.erp.aiqin.aiqin.base.hjk_pda.PreloadFragment

class MemberFragment : VelveVoFragment(), View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * When the base class calls change(), the child container goes back to the member list.
     */
    override fun change() {
        super.change()
        showFragment(mChildMemberListFragment)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_member, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TextView>(R.id.tv_search).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_analysis).setOnClickListener(this)
        view!!.findViewById<RadioButton>(R.id.rb_member).setOnCheckedChangeListener(this)
        view!!.findViewById<RadioButton>(R.id.rb_group).setOnCheckedChangeListener(this)
        // This takes the replace path because mCurrentFragment is not yet set, so any child
        // restored into the container is swapped for the list.
        showFragment(mChildMemberListFragment)
    }

    /**
     * Every showFragment call sets this. showFragment reads it to choose between the first replace
     * and hiding the current child.
     */
    private lateinit var mCurrentFragment: PreloadFragment
    /**
     * Both children are created once with this fragment and reused on each switch, so their state
     * survives toggling.
     */
    private val mChildMemberGroupFragment = ChildMemberGroupFragment()
    private val mChildMemberListFragment = ChildMemberListFragment()

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> {
                    jumpNewPage(activity, SearchMemberActivity::class.java)
            }
            R.id.tv_analysis -> {
                    jumpNewPage(activity, CharacteristicsAnalysisActivity::class.java)
            }
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked)
            when (buttonView?.id) {
                R.id.rb_member -> {
                        showFragment(mChildMemberListFragment)
                        // Unchecking the other button here fires its listener with isChecked
                        // false, and that call does nothing.
                        view!!.findViewById<RadioButton>(R.id.rb_group).isChecked = false
                }
                R.id.rb_group -> {
                        showFragment(mChildMemberGroupFragment)
                        view!!.findViewById<RadioButton>(R.id.rb_member).isChecked = false
                }
            }
    }

    /**
     * The first call replaces what the container holds, such as a list restored after the screen is
     * recreated, with the fragment. Later calls hide the current fragment and show the
     * target if it is already attached; otherwise they add the target.
     */
    private fun showFragment(fragment: PreloadFragment) {
        val ft = childFragmentManager.beginTransaction()
        if (this::mCurrentFragment.isInitialized) {
            // The first switch to the groups adds that fragment. Later switches find it here and
            // only show it.
            if (childFragmentManager.fragments.contains(fragment)) {
                ft.hide(mCurrentFragment)
                ft.show(fragment)
            } else {
                ft.hide(mCurrentFragment)
                ft.add(R.id.container, fragment)
            }
        } else {
            ft.replace(R.id.container, fragment)
        }
        ft.commit()
        // commit is asynchronous, yet the next call already treats this fragment as current and
        // hides it.
        mCurrentFragment = fragment
    }
}
