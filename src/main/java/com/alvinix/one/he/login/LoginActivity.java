package com.alvinix.one.he.login;

import android.os.Bundle;
import android.support.v4.b.l;
import android.support.v4.b.q;
import android.support.v4.b.u;
import android.support.v4.view.ViewPager;
import android.support.v7.app.d;

import com.alvinix.one.he.R;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends d {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(R.id.al_vp);

        mViewPager.setAdapter(mSectionsPagerAdapter);
    }

    public class SectionsPagerAdapter extends u {

        private List<l> mFragments = new ArrayList<>();

        public SectionsPagerAdapter(q fm) {
            super(fm);
            mFragments.add(new SplashFragment());
            mFragments.add(new LoginFragment());
        }

        @Override
        public l getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
