package edu.teltevex.CAST.framework;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

/* Undecorated, centred frame showing the banner picture with a status
message line beneath it. */


public class Banner extends JFrame{
    int width=450, height=325;
    JLabel messageLabel = new JLabel();
    JLabel picture = new JLabel();
    String bannerFileName="bannerArchaeoFusion.png";

    /** Creates and shows the banner picture with the given message and
     * window icons. The frame is sized to the picture plus the message line. */
    public Banner(String message, ArrayList<Image> icons){
	setMessage(message);
	setIconImages(icons);

	ImageIcon imageIcon;
	imageIcon=new ImageIcon(Banner.class.getResource(bannerFileName));
	picture.setIcon(imageIcon);
	width=imageIcon.getIconWidth();
	// 25 extra pixels hold the message line below the picture.
	height=imageIcon.getIconHeight()+25;
	setSize(width, height);

	// With no layout manager, components are placed by the setBounds calls below.
	getContentPane().setLayout(null);

	Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the frame, e.g. a 450x325 frame on a 1920x1080 screen goes at (735, 377).
	setLocation((d.width-getSize().width)/2,(d.height-getSize().height)/2);

	setResizable(false);
	// Must happen before setVisible, while the frame is not yet displayable.
	setUndecorated(true);

	messageLabel.setBounds(25,height-25,width,25);
	picture.setBounds(0,0,width,height-25);

	getContentPane().add(picture);
	getContentPane().add(messageLabel);
	
	setVisible(true);


    }

    public void setMessage(String message){
	messageLabel.setText(message);
    }
	
	
}
