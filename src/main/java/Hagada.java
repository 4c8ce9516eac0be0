import com.MobGoldAds.sdk.AdRequest;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Hagada extends MIDlet implements CommandListener,ItemCommandListener
{

       Form form,songs,first;
       Image image,sound,Ads;
       Command okCommand,songsCommand,exitCommand;
       ImageItem imageItem,soundImageItem,AdImageItem;
    Command backCommand,playCommand;
 ChoiceGroup choiceGroup;
    Command stopCommand;
public int index=0;
Player midiPlayer;

public String ti;
public String entrydate;
public String result;

private Display display;
AdRequest adReq;
private StringItem textButton;
private Image img;
String textAd = "";
String urlAd = "";

// test mode
String testmode = "0"; // 0 to retrieve ads (normal mode) and 1 to retrieve a simulated ad (for testing purposes).

 String publisher_id = "YOUR_PUBLISHER_ID";  // publisher id at MobGoldAds
String temp = "";
private int errorcode = 0;
boolean enabled = false;

       protected void startApp()///  its a main module of code
       {
           // On a resume after pauseApp the screens, the page and the player are kept as they were.
           if (form!=null)
               return;

           ////Constantly Values Of the Choice group
                 choiceGroup=new ChoiceGroup("בחר שיר ולחץ על נגן", Choice.EXCLUSIVE);
                 choiceGroup.append("עבדים היינו", null);
                 choiceGroup.append("מה נשתנה",null);
                 choiceGroup.append("חד גדיא", null);
                 choiceGroup.append("בצאת ישראל ממצרים", null);
                 choiceGroup.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
                 // For an EXCLUSIVE group, MIDP selects the first element when no flag is set, so
                 // getSelectedIndex below always returns 0 to 3.
                 choiceGroup.setSelectedFlags(new boolean [] {  false, false, false,false });




   ////CONSTANLY MENU OF COMMANDS

           okCommand=new Command("עמוד הבא", Command.OK, 0);
           backCommand=new Command("עמוד הקודם",Command.OK,1);
           songsCommand=new Command("עבור לשירים", Command.OK, 1);
           exitCommand=new Command("יציאה", Command.EXIT, 0);
           playCommand=new Command("נגן", Command.OK, 0);
           stopCommand=new Command("עצור", Command.OK, 1);

        ///READ THE PICS FROM RESOURCES


 try
 {
     // ImageItem accepts a null image, so a failed load here leaves the item showing only its
     // label or alt text.
     image = Image.createImage("/0.jpg");
 }
 catch (Exception ex)
 {
     System.out.println("no image found");
 }

 try
 {
     sound = Image.createImage("/sound.jpg");
 }
 catch (Exception ex)
 {
     System.out.println("no image found");
 }
 try
 {
     Ads = Image.createImage("/ads.jpg");
 }
 catch (Exception ex)
 {
     System.out.println("no image found");
 }



///ADD THE IMAGE TO THE FORM
          soundImageItem = new ImageItem("", sound,ImageItem.LAYOUT_CENTER, "not found");
          AdImageItem = new ImageItem("", Ads,ImageItem.LAYOUT_CENTER, "not found");
          imageItem = new ImageItem("ברוכים הבאים", image,ImageItem.LAYOUT_CENTER, "not found");

////CREATE FORM AND ADD ITEM TO THE FORM

           form=new Form("");
           first = new Form("");
           songs=new Form("שירים לפסח");


           form.addCommand(okCommand);
           form.addCommand(songsCommand);
           form.addCommand(exitCommand);
           form.addCommand(backCommand);

 songs.addCommand(exitCommand);

songs.addCommand(playCommand);
songs.addCommand(stopCommand);

/////ADD COMMAND LISTENER
           songs.setCommandListener(this);
           form.setCommandListener(this);
           form.append(imageItem);
            songs.append(soundImageItem);
             songs.append(choiceGroup);

           // NOW WE START WITH THE AD REQUEST
        // A new AdRequest object is created from the publisher id and the testmode (1 or 0)
        adReq = new AdRequest(publisher_id, testmode);// and passing the parameters

        // check now the status variable for the status
        int status = adReq.getStatus();
        // The URL is read before the status check because both the text ad and the image ad open
        // it when selected.
        urlAd = adReq.getUrl();
        // if status is 1, then get the text string which contains the text ad
        if (status == 1){
            textAd = adReq.getText();
            // the text itself is in textAd, set now the string item for displaying the text ad
            textButton = new StringItem("",textAd,StringItem.BUTTON);
            // make the text item selectable
            textButton.setDefaultCommand(new Command(textAd, Command.OK, 2));
            textButton.setItemCommandListener(this);
            //append to a form in order to display it to screen
            first.append(textButton);

        }
        // otherwise get an image from the adrequest
        else{
            img = adReq.getImage();
            if (img != null){
                // an image was returned, set the imageitem in order to display it
                ImageItem imgItem = new ImageItem("", img,ImageItem.LAYOUT_DEFAULT,"", Item.BUTTON);

                // make the image item selectable
                imgItem.setDefaultCommand(new Command("", Command.OK, 2));
                imgItem.setItemCommandListener(this);
                //append to a form in order to display it to screen
                first.append(imgItem);
            }
            // else no ad was returned, and the banner below is made selectable in its place
            else{
                AdImageItem.setDefaultCommand(new Command("", Command.OK, 2));
                AdImageItem.setItemCommandListener(this);
            }
        }

        first.append(AdImageItem);
        // The first form has no commands of its own. Selecting an ad item, or the banner when no ad
        // was returned, is what moves on to the page form.
        Display.getDisplay(this).setCurrent(first);



         try {
             // The resource name must match a MIDI file packaged in the JAR. Failures are silently
             // ignored, so the app still starts without music.
             midiPlayer= Manager.createPlayer(getClass().getResourceAsStream("/manish.mid"),"audio/midi");
             // A loop count of 1 plays the tune once.
             midiPlayer.setLoopCount(1);
             // prefetch already realizes the player, so the realize call after it has no further
             // effect.
             midiPlayer.prefetch();
             midiPlayer.realize();
             midiPlayer.start();
    }
    catch (Exception ex) {}








       }


       protected void pauseApp()
      {

    }
     protected void destroyApp(boolean unconditional)
   {

   }



public void exit()
{
    // notifyDestroyed does not call destroyApp itself, so it is called first here.
    destroyApp(false);
    notifyDestroyed();
}


public void commandAction(Command command, Displayable displayable)
    {
 // Commands are dispatched by the form they came from, since exitCommand is shared by both forms.
 if(displayable==form)
    { if(command==okCommand)
      {
          // Pages run from 0 to 151 and wrap. For example, at index 150 "next" loads /151.jpg, and
          // at 151 it goes back to /0.jpg.
          if (index>=0 && index<=150)
          {
          index++;
          form.deleteAll();
             try
            {
            // If this resource is missing, image keeps the previous page's picture, which is then
            // shown under the new page number.
            image = Image.createImage("/"+index+".jpg");
            }
           catch (IOException e)
            {
             e.printStackTrace();
           }
  imageItem = new ImageItem("עמוד "+index, image,ImageItem.LAYOUT_CENTER, "not found");
          form.append(imageItem);
      }
          else if (index==151)
          {
           index=0;
          form.deleteAll();
             try
            {
            image = Image.createImage("/"+index+".jpg");
            }
           catch (IOException e)
            {
             e.printStackTrace();
           }
  imageItem = new ImageItem("עמוד "+index, image,ImageItem.LAYOUT_CENTER, "not found");
          form.append(imageItem);
      }
    }


 if(command==backCommand)
      {
          // This is the mirror of the forward step. From 1 to 151 it goes back one page, and from
          // 0 it wraps to /151.jpg.
          if (index>=1 && index<=151)
          {
              index--;
          form.deleteAll();
             try
            {
            image = Image.createImage("/"+index+".jpg");
            }
           catch (IOException e)
            {
             e.printStackTrace();
           }
  imageItem = new ImageItem("עמוד "+index, image,ImageItem.LAYOUT_CENTER, "not found");
          form.append(imageItem);
      }
          else if (index==0)
          {
           index=151;
          form.deleteAll();
             try
            {
            image = Image.createImage("/"+index+".jpg");
            }
           catch (IOException e)
            {
             e.printStackTrace();
           }
  imageItem = new ImageItem("עמוד "+index, image,ImageItem.LAYOUT_CENTER, "not found");
          form.append(imageItem);
      }
    }






  if(command==songsCommand)
      Display.getDisplay(this).setCurrent(songs);

  if(command==exitCommand)
      exit();



    }
//////// CALLING ANOTHER FORM
 if(displayable==songs)
    {
     if(command==exitCommand)
   exit();

      if(command==stopCommand)
   {
           try
            {

           midiPlayer.stop();

    }
    catch (Exception ex) {}

   }


     if(command==playCommand)
   {
           // Each choice creates a new player for its own file and replaces the reference in
           // midiPlayer, which is the reference the stop command uses. The player it held, a song
           // or the intro tune, is closed first, so only one plays.
           if (midiPlayer!=null)
               midiPlayer.close();
           int choice = choiceGroup.getSelectedIndex();
            if(choice==0)
            {
           try
            {

           midiPlayer= Manager.createPlayer(getClass().getResourceAsStream("/avadim.mid"),"audio/midi");
            // Calling stop on a player that has not started has no effect.
            midiPlayer.stop();
           midiPlayer.setLoopCount(1);
           midiPlayer.prefetch();
           midiPlayer.realize();
           midiPlayer.start();

    }
    catch (Exception ex) {}



             }

           if(choice==1)
            {
           try
            {

           midiPlayer= Manager.createPlayer(getClass().getResourceAsStream("/manishtana.mid"),"audio/midi");
            midiPlayer.stop();
           midiPlayer.setLoopCount(1);
           midiPlayer.prefetch();
           midiPlayer.realize();
           midiPlayer.start();

    }
    catch (Exception ex) {}

            }


             if(choice==2)
            {
           try
            {

           midiPlayer= Manager.createPlayer(getClass().getResourceAsStream("/had.mid"),"audio/midi");
            midiPlayer.stop();
           midiPlayer.setLoopCount(1);
           midiPlayer.prefetch();
           midiPlayer.realize();
           midiPlayer.start();

    }
    catch (Exception ex) {}

            }

              if(choice==3)
            {
           try
            {

           midiPlayer= Manager.createPlayer(getClass().getResourceAsStream("/betzet.mid"),"audio/midi");
            midiPlayer.stop();
           midiPlayer.setLoopCount(1);
           midiPlayer.prefetch();
           midiPlayer.realize();
           midiPlayer.start();

    }
    catch (Exception ex) {}

            }







   }

    }


    }

/**
 * The ad items, and the banner when no ad was returned, share this listener, so any selection
 * opens urlAd and then shows the page form.
 */
public void commandAction(Command c, Item item) {
            try{
                // platformRequest can throw if the URL cannot be handled. The page form is shown
                // either way.
                platformRequest(urlAd);
            }catch(Exception e){e.printStackTrace();}
        Display.getDisplay(this).setCurrent(form);

    }




}
