package com.velvotia.staffmark.activity

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.velvotia.serveturelibrary.accessories.BaseActivity
import com.velvotia.serveturelibrary.common.registration.IRegisterScreen
import com.velvotia.serveturelibrary.model.ApplyQuestionContent
import com.velvotia.serveturelibrary.util.Config
import com.velvotia.serveturelibrary.view.ApplyQuestionView
import com.velvotia.staffmark.R
import com.velvotia.staffmark.databinding.FragmentApplyQuestionsBinding

class ApplyQuestionsFragment : Fragment(), ApplyQuestionView.OnQuestionAnswered {
    private var _binding: FragmentApplyQuestionsBinding? = null
    private val binding get() = _binding!!

    var screen: IRegisterScreen? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = FragmentApplyQuestionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val defaultInitialDataResponse = Config.getInstance().defaultInitialDataResponse
        if (defaultInitialDataResponse == null) {
            screen?.showPersonalFragment(false)
        } else {
            val questionContent = defaultInitialDataResponse.getGeneralName("marketplace_screeners")?.data_content
            val questionList = Gson().fromJson(questionContent, ApplyQuestionContent::class.java)

            generateQuestionList(questionList)

            binding.tvContinue.setOnClickListener {
                if (getQuestionList().all { it.allChecked() }) {
                    if (getQuestionList().all { it.validate() }) {
                        screen?.showPersonalFragment(false)
                    } else {
                        (requireActivity() as BaseActivity).showAlertDialog(questionList.wrongAnswerMessage)
                    }
                }
            }
        }
    }

    private fun generateQuestionList(questionContent: ApplyQuestionContent?) {
        if (questionContent != null) {
            for (it in questionContent.screeners) {
                val questionView = ApplyQuestionView(requireContext()).apply {
                    content = it
                    listener = this@ApplyQuestionsFragment
                }
                binding.questionContainer.addView(questionView)
                questionView.setUpView()
            }
        }
    }

    private fun getQuestionList(): List<ApplyQuestionView> {
        val list = arrayListOf<ApplyQuestionView>()
        for (index in 0 until binding.questionContainer.childCount) {
            list.add(binding.questionContainer.getChildAt(index) as ApplyQuestionView)
        }
        return list
    }

    override fun answerUpdated() {
        val color = if (getQuestionList().all { it.allChecked() }) ContextCompat.getColor(requireContext(), R.color.primary) else ContextCompat.getColor(requireContext(), R.color.darkGray)
        binding.tvContinue.backgroundTintList = ColorStateList.valueOf(color)
    }
}
