/*
 * Shows the user's payment cards in a paged carousel, with a masked number and a wallet button for
 * the card in view. onCreate reads the list written by newInstance and selects the first card,
 * onStart passes it to the pager adapter, and the host can replace it later through updateCards.
 * Swiping updates selectedCard and selectedIndex through the page listener, and updateCardDetails
 * redraws from them. The button asks a ListCardsScreen host to add the selected card to the
 * wallet.
 */
package com.velvotia.serveturelibrary.activity.changecard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.velvotia.serveturelibrary.R
import com.velvotia.serveturelibrary.changecard.ChangeCardDto
import com.velvotia.serveturelibrary.changecard.DefaultPaymentMethod
import com.velvotia.serveturelibrary.changecard.ListCardsScreen
import com.velvotia.serveturelibrary.changecard.WalletButtonState
import com.velvotia.serveturelibrary.databinding.FragmentMyCardsBinding
import com.velvotia.serveturelibrary.util.LanguageManager
import com.velvotia.serveturelibrary.util.UserAuth
import com.velvotia.serveturelibrary.util.debugPrint
import java.io.Serializable
import kotlin.math.abs

class MyCardsFragment : Fragment() {
    private var _binding: FragmentMyCardsBinding? = null
    /**
     * Index of the card in view; updateCards keeps it, so the same position stays selected when
     * the list is replaced.
     */
    private var selectedIndex = 0
    var selectedCard: ChangeCardDto? = null
    private var cardItems: List<ChangeCardDto> = emptyList()
    private val cardsPagerAdapter = CardsPagerAdapter()
    private var defaultPaymentMethod = DefaultPaymentMethod.NONE

    private val binding: FragmentMyCardsBinding
        get() = _binding!!

    private val pageTranslationX: Int
        get() = resources.getDimensionPixelOffset(R.dimen.onboarding_pager_translation_size)

    private val cardChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            debugPrint("::onPageSelected, position: $position", "MyCardsFragment", 7777)
            // Ignores positions past the current list, so the selection stays as it was for an
            // index the list does not have.
            if (position < cardItems.size) {
                selectedCard = cardItems[position]
                selectedIndex = position
                updateCardDetails()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            (it.getSerializable(CARD_ITEMS) as? List<ChangeCardDto>)?.let { items ->
                cardItems = items
            }
        }
        selectedCard = cardItems[0]
        selectedIndex = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Inflate the layout for this fragment
        _binding = FragmentMyCardsBinding.inflate(inflater, container, false)
        binding.viewPager.apply {
            clipToPadding = false
            adapter = cardsPagerAdapter
            // Keeping as many offscreen pages as there are cards holds every card page alive while
            // swiping.
            offscreenPageLimit = cardItems.size

            // Set page translate position
            setPageTransformer(false) { page, position ->
                val zoomOutSize = 0.9f
                // Scale falls off with distance from the centre: position 0 gives 1.0, ±0.5 gives
                // 0.95 and ±1 gives 0.9, so neighbouring cards look smaller.
                val scaleFactor = zoomOutSize + (1 - zoomOutSize) * (1 - abs(position))
                // Shifting a page against its offset pulls the side cards pageTranslationX pixels
                // inward at position ±1, closer to the centred card.
                page.translationX = -pageTranslationX * position
                page.scaleY = scaleFactor
                page.scaleX = scaleFactor
            }
            addOnPageChangeListener(cardChangeListener)
        }

        // Set localisation
        binding.lbCardName.text =
            LanguageManager.getInstance().getString(R.string.change_card_nickname)
        binding.lbCardNumber.text =
            LanguageManager.getInstance().getString(R.string.change_card_card_number)

        // Set click listener for the wallet button
        binding.googlePlayButtonInclude.findViewById<FrameLayout>(R.id.addToGooglePayButton)
            .setOnClickListener {
                debugPrint("::buttonTapped", "MyCardsFragment", 7777)
                val card = selectedCard
                // Cards already in the wallet are ignored, and if the host activity is not a
                // ListCardsScreen the tap does nothing.
                if (card != null && !card.alreadyInWallet) {
                    (activity as? ListCardsScreen)?.addCardToWallet(card)
                }
            }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        cardsPagerAdapter.updateCards(cardItems)
    }

    /**
     * Keeps selectedIndex, so the new list must have an entry at that index, and the view must
     * exist because the binding is read; the payment method is stored before updateCardDetails
     * uses it.
     */
    fun updateCards(cards: List<ChangeCardDto>, defaultPaymentMethod: DefaultPaymentMethod) {
        cardItems = cards
        selectedCard = cardItems[selectedIndex]
        cardsPagerAdapter.updateCards(cardItems)
        binding.tvCardName.text = UserAuth.getUserFirstName() + " " + UserAuth.getUserLastName()
        this.defaultPaymentMethod = defaultPaymentMethod
        updateCardDetails()
    }

    private fun updateCardDetails() {
        selectedCard?.let {
            binding.apply {
                // Only the last four digits are shown, e.g. accountLast4 "1234" gives
                // "XXXX-XXXX-XXXX-1234".
                tvCardNumber.text = "XXXX-XXXX-XXXX-${it.accountLast4}"
                googlePlayButtonInclude.updateButtonState(
                    if (it.alreadyInWallet) {
                        WalletButtonState.ALREADY_ADDED
                    } else {
                        WalletButtonState.CAN_ADD
                    }, defaultPaymentMethod
                )
            }
        }
    }

    companion object {
        private const val CARD_ITEMS = "cardItems"

        @JvmStatic
        fun newInstance(items: List<ChangeCardDto>) =
            MyCardsFragment().apply {
                // onCreate reads the list back from this argument under the same key.
                arguments = Bundle().apply {
                    putSerializable(CARD_ITEMS, items as Serializable)
                }
            }
    }
}
