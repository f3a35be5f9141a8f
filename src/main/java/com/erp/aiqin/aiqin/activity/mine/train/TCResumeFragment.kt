/*
 * Fills the text fields of a courseware summary page from two names passed in and a
 * CoursewareBean. initResume must be called after onCreateView has returned a view, since every
 * lookup goes through view!!.
 */
package com.erp.aiqin.aiqin.activity.mine.train

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvevo.business.erp.CoursewareBean
import com.velvevo.pub.VelveVoFragment
import com.erp.aiqin.aiqin.R

class TCResumeFragment : VelveVoFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tc_resume,null)
    }

    fun initResume(parentName:String,
                   coursewareName:String,
                   coursewareBean: CoursewareBean){
        view!!.findViewById<TextView>(R.id.parent_course_name).text=parentName
        view!!.findViewById<TextView>(R.id.current_course_name).text=coursewareName
        view!!.findViewById<TextView>(R.id.course_code).text=coursewareBean.code
        view!!.findViewById<TextView>(R.id.file_no).text=coursewareBean.fileCode
        view!!.findViewById<TextView>(R.id.courseware_name).text=coursewareBean.coursewareName
        view!!.findViewById<TextView>(R.id.courseware_type).text=coursewareBean.categoryName

        // The time field is set only when timeLength has text, e.g. "30" becomes "30 (分钟)";
        // otherwise the field keeps whatever it already showed.
        if(coursewareBean.timeLength.length>0){
            view!!.findViewById<TextView>(R.id.courseware_time).text=coursewareBean.timeLength+" (分钟)"
        }

        // Unlike timeLength, fileSize always gets the suffix, e.g. "12" becomes "12 (M)".
        view!!.findViewById<TextView>(R.id.courseware_size).text=coursewareBean.fileSize+" (M)"
        view!!.findViewById<TextView>(R.id.train_teacher).text=coursewareBean.makeEmpName
        view!!.findViewById<TextView>(R.id.answer_teacher).text=coursewareBean.askEmpName
        view!!.findViewById<TextView>(R.id.make_date).text=coursewareBean.makeDate
        view!!.findViewById<TextView>(R.id.courseware_describe).text=coursewareBean.description
    }
}
