package com.velvotia.serveturelibrary.util

import com.velvotia.serveturelibrary.R

class AppConfig {
    companion object {
        /**
         * Resolved on every call from the current Config appId. Unmapped ids resolve to workn,
         * which is not listed, so they give false.
         */
        fun isBH() = when (getAppName(Config.getInstance().appId)) {
            AppName.pridestaffEdge,
            AppName.rphOnTheGo,
            AppName.staffmark,
            AppName.coregroup,
            AppName.jobPro,
            AppName.gospindle,
            AppName.gigworkx,
            AppName.archworks,
            AppName.oppengine,
            AppName.gqr -> true
            else -> false
        }

        /**
         * The key is a marketplace id, not an app id, for example 51 here is unrelated to app id
         * 51. Ids 52 and 61 share one logo but have different names. A null or unlisted id gives
         * null.
         */
        fun getMarketPlaceLogo(marketPlaceId: Int?): Pair<String, Int>? {
            return when (marketPlaceId) {
                51 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.prostaff_marketplace_name),
                    R.drawable.pro_staff_logo_transparent
                )
                52 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.arnacomm_marketplace_name),
                    R.drawable.advanced_resourcing_logo_transparent
                )
                61 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.arnatech_marketplace_name),
                    R.drawable.advanced_resourcing_logo_transparent
                )
                72 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.hh_marketplace_name),
                    R.drawable.hunter_hamilton_logo_transparent
                )
                73 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.dp_marketplace_name),
                    R.drawable.digital_people_logo_transparent
                )
                74 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.ware_marketplace_name),
                    R.drawable.ware_technology_services_logo_transparent
                )
                76 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.staffmark_marketplace_name),
                    R.drawable.staffmark_logo_transparent
                )
                77 -> Pair(
                    LanguageManager.getInstance()
                        .getString(R.string.xpo_marketplace_name),
                    R.drawable.xpo_logo_transparent
                )
                else -> null
            }
        }

        // Unknown app ids fall back to WorkN
        fun getAppName(appId: Int) = when (appId) {
            // Ids are listed out of numeric order, and each id must appear only once, since the
            // first matching branch wins. Gaps such as 26, 27, 42, 50, 97 and 108 fall to workn,
            // so getAppName(26) and getAppName(3) both return workn and cannot be told apart.
            3 -> AppName.workn
            6 -> AppName.hss
            7 -> AppName.staffmark
            8 -> AppName.trc
            9 -> AppName.cas
            11 -> AppName.blazerworks
            12 -> AppName.hirescene
            13 -> AppName.hiredynamics
            14 -> AppName.hourz
            15 -> AppName.cds
            16 -> AppName.coregroup
            17 -> AppName.deepwater
            18 -> AppName.nightingale
            19 -> AppName.spg
            20 -> AppName.gigworkx
            21 -> AppName.pridestaffEdge
            22 -> AppName.pridestaffFinancialEdge
            23 -> AppName.insuranceReliefEdge
            24 -> AppName.rxReliefEdge
            25 -> AppName.capableStaff
            28 -> AppName.laborFinders
            35 -> AppName.rphOnTheGo
            32 -> AppName.jobPro
            33 -> AppName.powerPersonnel
            30 -> AppName.alto
            29 -> AppName.balance
            31 -> AppName.advanceServices
            34 -> AppName.alignStaffing
            37 -> AppName.availatemp
            36 -> AppName.starStaffing
            38 -> AppName.reserve
            39 -> AppName.worx
            40 -> AppName.eliteMedical
            41 -> AppName.locumCentral
            98 -> AppName.allegiance
            43 -> AppName.csd
            45 -> AppName.isg
            44 -> AppName.vertical
            46 -> AppName.gospindle
            47 -> AppName.shiftFillers
            48 -> AppName.embers
            49 -> AppName.atlas
            51 -> AppName.alliance
            53 -> AppName.shcweconnect
            52 -> AppName.atwork
            54 -> AppName.myflexicrew
            55 -> AppName.oppengine
            56 -> AppName.luttrellworks
            58 -> AppName.archworks
            59 -> AppName.kellynow
            61 -> AppName.adecco
            62 -> AppName.worknscheduler
            60 -> AppName.coworx
            57 -> AppName.nextaff
            63 -> AppName.premiernursing
            68 -> AppName.vensure
            67 -> AppName.avionte
            65 -> AppName.tusk
            66 -> AppName.kimco
            64 -> AppName.renhill
            71 -> AppName.qtijobs
            73 -> AppName.gqr
            72 -> AppName.kable
            70 -> AppName.jobbarn
            69 -> AppName.es247
            80 -> AppName.debbie
            75 -> AppName.revel
            74 -> AppName.greatlakes
            76 -> AppName.wood
            85 -> AppName.partnerspersonnel
            83 -> AppName.masis
            81 -> AppName.yes
            84 -> AppName.thejobcenter
            79 -> AppName.prorecruiter
            77 -> AppName.wisemed
            86 -> AppName.reliableconnect
            87 -> AppName.proresources
            82 -> AppName.cannabizteam
            78 -> AppName.workbox
            89 -> AppName.readyshift
            90 -> AppName.automationpersonnel
            88 -> AppName.wellspringstaffing
            92 -> AppName.workforce
            93 -> AppName.teamindustry
            94 -> AppName.staffmax
            96 -> AppName.advanceservicesinc
            99 -> AppName.tqmdrivenow
            91 -> AppName.jobforce
            100 -> AppName.fassnight
            101 -> AppName.cornerstonestaffing
            102 -> AppName.rennstaff
            95 -> AppName.imaginestaffing
            104 -> AppName.cruciallink
            107 -> AppName.worktron
            103 -> AppName.tradegig
            105 -> AppName.pearlcare
            106 -> AppName.osrmedicalstaffing
            109 -> AppName.primero
            110 -> AppName.consilio
            111 -> AppName.altoPRN
            112 -> AppName.change
            113 -> AppName.theservicecompanies
            114 -> AppName.fivestarnursing
            115 -> AppName.trisourcehealthcare
            116 -> AppName.nurstaff
            117 -> AppName.americanstaffing
            118 -> AppName.carlton
            119 -> AppName.hospitalityJobsWorkNow
            120 -> AppName.cleanTecGo
            else -> AppName.workn
        }
    }
}
