/*
 * Shows a confirmation screen, reusing the login layout, when a user is already signed in. The
 * phone field shows the current user's yhmc read-only, the password field is hidden, and the two
 * buttons become switch-user and not-now. With no current user, the screen finishes at once and
 * opens LoginActivity instead.
 */
package net.sylaria.nxtax.login;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

public class BeforeLoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText ettel,etpasswd;
	private Button btnlogin;
	private TextView tvregister;
	private ImageView imMore;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        
        ettel=(EditText)this.findViewById(R.id.ettel);
        etpasswd=(EditText)this.findViewById(R.id.etpasswd);
        btnlogin=(Button)this.findViewById(R.id.btnlogin);
        tvregister=(TextView)this.findViewById(R.id.tvregister);
        imMore = (ImageView) findViewById(R.id.immore);
        
        // The dropdown arrow is cleared because this screen offers no saved-account list.
        imMore.setImageDrawable(null);
        
		btnlogin.setOnClickListener(this);
		tvregister.setOnClickListener(this);
        
        if(center.currentUser != null){
        	ettel.setText("当前用户："+center.currentUser.yhmc);
        	ettel.setEnabled(false);
        	etpasswd.setVisibility(View.GONE);
        	
        	btnlogin.setText("切换用户");
        	tvregister.setText("下次再说");
        }else{
        	finish();
        	gotoActivity(LoginActivity.class);
        }
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
        case R.id.btnlogin:
        	// Finishing before starting LoginActivity takes this screen off the back stack, so
        	// backing out of login does not return here.
        	finish();
        	gotoActivity(LoginActivity.class);
            break;
        case R.id.tvregister:
        	finish();
            break;
        }
	}
}
